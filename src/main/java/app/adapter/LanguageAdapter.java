/*
 * Shows languages in a RecyclerView, each row with its name and translated name, drawn highlighted
 * or plain from the Language's isSelected flag. Tapping the row or its tick button builds a
 * listener with kind 0, and both pass that row's Language to onSelected. The adapter never changes
 * isSelected itself, so the highlight moves only after the list is changed and the rows are
 * rebound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import model.Language;

import com.velnono.marley.R;

import com.velnono.marley.databinding.ItemLangBinding;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class LanguageAdapter extends RecyclerView.Adapter {
    public final Function1<Language, Unit> onSelected;
    /**
     * Not final, so the list can be replaced; getItemCount and onBindViewHolder read it again on
     * each call.
     */
    public List<Language> languages;

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final ItemLangBinding binding;

        public LanguageViewHolder(ItemLangBinding itemLangBinding) {
            super((ConstraintLayout) itemLangBinding.getRoot());
            this.binding = itemLangBinding;
        }
    }

    public LanguageAdapter(List<Language> languages, Function1<? super Language, Unit> onSelected) {
        this.languages = languages;
        // This is an unchecked cast that narrows the wildcard callback type to the field's type;
        // because of erasure it does nothing at run time.
        this.onSelected = (Function1<Language, Unit>) onSelected;
    }

    @Override
    public final int getItemCount() {
        return this.languages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        Language language = this.languages.get(position);
        Intrinsics.checkNotNullParameter(language, "lang");
        languageViewHolder.binding.itemLangNameTv.setText(language.name);
        languageViewHolder.binding.itemTranslatedNameTv.setText(language.translatedName);
        // Both branches set the same properties: row background, tick background, tick image and
        // both text colours. RecyclerView reuses holders, so a recycled row always loses the
        // previous row's look.
        if (language.isSelected) {
            ((ConstraintLayout) languageViewHolder.binding.itemLangCl).setBackgroundResource(R.drawable.select_lang_pressed);
            ((ImageButton) languageViewHolder.binding.itemLangTick).setBackgroundResource(R.drawable.grey_circle_black_tick);
            ((ImageButton) languageViewHolder.binding.itemLangTick).setImageResource(R.drawable.black_tick);
            languageViewHolder.binding.itemTranslatedNameTv.setTextColor(Color.WHITE);
            languageViewHolder.binding.itemLangNameTv.setTextColor(Color.WHITE);
        } else {
            ((ConstraintLayout) languageViewHolder.binding.itemLangCl).setBackgroundResource(R.drawable.select_lang_default);
            ((ImageButton) languageViewHolder.binding.itemLangTick).setBackgroundResource(R.drawable.white_circle_black_stroke);
            ((ImageButton) languageViewHolder.binding.itemLangTick).setImageDrawable(null);
            Context context = ((ConstraintLayout) languageViewHolder.binding.getRoot()).getContext();
            languageViewHolder.binding.itemLangNameTv.setTextColor(ContextCompat.getColor(context, R.color.icon_status));
            languageViewHolder.binding.itemTranslatedNameTv.setTextColor(Color.parseColor("#928D87"));
        }
        // The listeners are recreated on each bind so that they carry this row's position; the row
        // and its tick both call onSelected with the same Language.
        languageViewHolder.itemView.setOnClickListener(new OptionClickListener(position, 0, this));
        ((ImageButton) languageViewHolder.binding.itemLangTick).setOnClickListener(new PresetClickListener(position, 0, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new LanguageViewHolder(ItemLangBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
