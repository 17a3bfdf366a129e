/*
 * One class serves several roles, chosen by its constructor. The three Object slots hold a
 * Template and a copy, three providers, or a pool and two transcoders, and each method casts the
 * slots to what its role needs. Calling a method on an instance built for another role fails with
 * ClassCastException.
 */
package transcode;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.config.proto.Template;

import di.ComponentFactory;
import di.ContextHolder;
import di.Component;
import di.Settings;

import k3.h_2;

import app.concurrent.v_2;

public final class DrawableTranscoder implements ResourceTranscoder, r6.c_2 {

    /**
     * When kind is 1, clone copies the templates deeply; any other value falls back to
     * Object.clone.
     */
    public final int kind;

    public Object bitmapPool;

    public Object bitmapTranscoder;

    public final Object drawableTranscoder;

    /**
     * Gives the first two slots separate fresh Templates and the third an empty list.
     */
    public DrawableTranscoder() {
        kind = 1;
        bitmapPool = new Template("", 0L, null);
        bitmapTranscoder = new Template("", 0L, null);
        drawableTranscoder = new ArrayList();
    }
    /**
     * The first slot keeps the given template and the second gets a clone of it, so the two do not
     * share an object.
     */
    public DrawableTranscoder(Template template) {
        kind = 1;
        bitmapPool = template;
        bitmapTranscoder = template.clone();
        drawableTranscoder = new ArrayList();
    }
    /**
     * General constructor: role is stored as kind and the slots keep whatever objects the caller
     * supplies.
     */
    public DrawableTranscoder(Object first, Object second, Object third, int role) {
        kind = role;
        bitmapPool = first;
        bitmapTranscoder = second;
        drawableTranscoder = third;
    }


    // Provider method: builds a ComponentFactory from the three held providers
    @Override
    public final Object a() {
        Object component = ((r6.c_2) bitmapPool).a();
        Settings settings = (Settings) ((r6.c_2) bitmapTranscoder).a();
        // Context is read from the holder's module field rather than through a provider call.
        Context context = (Context) ((ContextHolder) ((r6.c_2) drawableTranscoder)).module.context;
        // Only the context is null-checked; the component and settings are passed on as returned.
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return new ComponentFactory((Component) component, settings, context);
    }

    @Override
    public final v_2 transcode(v_2 resource, h_2 options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The BitmapDrawable's bitmap is wrapped through u3.c_2.e with the first slot, then
            // given to the second slot's transcoder together with the options.
            return ((ResourceTranscoder) bitmapTranscoder).transcode(u3.c_2.e(bitmapDrawable.getBitmap(), ((o3.c_2) bitmapPool)), options);
        } else if (!(drawable instanceof y3.c_2)) {
            // Drawables of neither type yield null, so callers must handle a null result.
            return null;
        } else {
            // The original resource is forwarded unchanged to the third slot's transcoder.
            return ((ResourceTranscoder) drawableTranscoder).transcode(resource, options);
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        switch (this.kind) {
            case 1:
                // The clone's second slot is a fresh clone of its own first slot, not a copy of
                // this instance's second slot.
                DrawableTranscoder clonedInstance = new DrawableTranscoder(((Template) bitmapPool).clone());
                Iterator<Template> packetIterator = ((List) drawableTranscoder).iterator();
                while (packetIterator.hasNext()) {
                    ((List) clonedInstance.drawableTranscoder).add(packetIterator.next().clone());
                }
                return clonedInstance;
            default:
                return super.clone();
        }
    }

}
