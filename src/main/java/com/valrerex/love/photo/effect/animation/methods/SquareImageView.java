/*
 * Image view that is always square: after the normal measure pass it copies the measured width
 * into the height. For example, a view measured 300 pixels wide becomes 300 by 300, whatever
 * height its layout asked for.
 */
package com.valrerex.love.photo.effect.animation.methods;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        setMeasuredDimension(width, width); //Set width & height both same
    }
}
