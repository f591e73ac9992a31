package com.syverix.pucqpapers.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the product row, the player and the info screen. It plays through the
 * platform's player.
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes on playing after pause(), as the players' resume icons expect. The platform's resume()
     * would reopen the video without playing it.
     */
    @Override
    public void resume() {
        start();
    }
}
