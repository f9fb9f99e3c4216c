/*
 * Animates list rows between a 1.1× enlarged scale and normal size, and requires each subclass
 * holder to return its row's view through getView. Callers pass the view to animate to animItem
 * themselves; animItem does not call getView.
 */
package com.teltetia.qpcrproject.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /*
     * @desc list item的动画
     *
     * @param view
     */
    public void animItem(View view, boolean hasAnim) {
        // Each branch animates scaleX and scaleY together from the view's current scale to a fixed
        // target over 300 ms. Repeated calls therefore don't compound: true twice still ends at
        // 1.1, and false brings it back to 1.0.
        if (hasAnim) {
            // 需要动画
            float scaleValue = 1.1f;
            ObjectAnimator oaX = ObjectAnimator.ofFloat(view, "scaleX",
                    scaleValue);
            ObjectAnimator oaY = ObjectAnimator.ofFloat(view, "scaleY",
                    scaleValue);
            AnimatorSet aSet = new AnimatorSet();
            aSet.setDuration(300);
            aSet.playTogether(oaX, oaY);
            aSet.start();
        } else {
            // 不需要动画
            ObjectAnimator oaX = ObjectAnimator.ofFloat(view, "scaleX",
                    1.0f);
            ObjectAnimator oaY = ObjectAnimator.ofFloat(view, "scaleY",
                    1.0f);
            AnimatorSet aSet = new AnimatorSet();
            aSet.setDuration(300);
            aSet.playTogether(oaX, oaY);
            aSet.start();
        }
    }

    /**
     * @desc 返回item的view
     */
    protected abstract View getView();

}
