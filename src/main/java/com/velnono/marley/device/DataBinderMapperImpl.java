/*
 * Declares a data binding mapper with no members; its static block only builds an empty
 * SparseIntArray.
 */
package com.velnono.marley.device;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  static {
    new SparseIntArray(0);
  }
}
