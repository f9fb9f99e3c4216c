/*
 * Shared UI helpers: constant codes, a routine that connects a numeric keypad to a list adapter,
 * drawable tinting, and random color generation. setAdapterData makes each keypad action edit the
 * adapter's text. On confirm or cancel it also swaps the keypad back out for the list.
 */
package com.teltetia.qpcrproject.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.adapter.DebuggerBaseAdapter;
import com.teltetia.qpcrproject.ui.NumKeyboardView;

import java.util.Random;

public class UIUtil {
    public static final int MAIN_ACTIVITY_TIME = 0x01;
    public static final int MAIN_ACTIVITY_CHANGE_VIEW = 0x02;
    /**
     * The adapter type codes share the high byte 0xff and differ only in the low byte, so each
     * value is distinct from the other type codes and from the two activity message codes above.
     */
    public static final int ADAPTER_TYPE0 = 0xff00;
    public static final int ADAPTER_TYPE1 = 0xff01;
    public static final int ADAPTER_TYPE2 = 0xff02;
    public static final int ADAPTER_TYPE3 = 0xff03;
    public static final int ADAPTER_TYPE4 = 0xff04;
    public static final int ADAPTER_TYPE5 = 0xff05;

    /**
     * Every callback writes the content into the adapter and then calls notifyDataSetChanged so
     * the list redraws. Typing, deleting and clearing pass true as the second argument. Confirm
     * and cancel pass false and also hide the keypad and show the list.
     */
    public static void  setAdapterData(final NumKeyboardView mKeyBoard,final DebuggerBaseAdapter  adapter,final RecyclerView mRecycle){
        mKeyBoard.setonClick(new NumKeyboardView.ICallBack() {
            @Override
            public void onClickButton(String content) {
                adapter.setTextItem(content,true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEnsure(String content) {
                mKeyBoard.setVisibility(View.GONE);
                mRecycle.setVisibility(View.VISIBLE);
                adapter.setTextItem(content,false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(String content) {
                adapter.setTextItem(content,true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClear() {
                // Clearing resets the item text to "0" rather than to an empty string.
                adapter.setTextItem("0",true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(String content) {
                mKeyBoard.setVisibility(View.GONE);
                mRecycle.setVisibility(View.VISIBLE);
                adapter.setTextItem(content,false);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Wrapping and mutating before tinting keeps the tint on this drawable instance instead of on
     * state shared with other drawables from the same resource. Callers must use the returned
     * drawable, not the one they passed in.
     */
    public static Drawable drawColor( Drawable drawable,int color){
        drawable = DrawableCompat.wrap(drawable);
        drawable.mutate();
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Each channel is drawn from 0 to 255 and Color.rgb sets full alpha. For example, red 255,
     * green 0, blue 128 gives 0xFFFF0080.
     */
    public static int randomColor() {
        Random random = new Random();
        random.nextInt(256);
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);
        int color = Color.rgb(red,green,blue);
        int red1 = (color & 0xff0000) >> 16;
        return color;
    }
}
