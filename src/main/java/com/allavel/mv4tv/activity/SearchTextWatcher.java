/*
 * TextWatcher for the search activity whose three callbacks all have empty bodies, so text changes
 * start no work here.
 */
package com.allavel.mv4tv.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
  final SeachActivity activity;

  SearchTextWatcher(SeachActivity paramSeachActivity) {
    this.activity = paramSeachActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
