/*
 * Animator listener that makes the fragment's borderView visible when its animation ends. Android
 * also calls onAnimationEnd after a cancel, so the border appears either way; the other callbacks
 * do nothing.
 */
package com.allavel.mv4tv.fragment;

import android.animation.Animator;
import android.view.View;

class ShowOnAnimationEndListener implements Animator.AnimatorListener {
    final BaseTabFragment fragment;
    
    ShowOnAnimationEndListener(BaseTabFragment basetabfragment)
    {
        super();
        this.fragment = basetabfragment;
    }
    
	@Override
	public void onAnimationEnd(Animator animation) {
		this.fragment.borderView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}
    
}
