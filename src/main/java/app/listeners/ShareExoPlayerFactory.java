package app.listeners;

import com.valrerex.love.photo.effect.animation.activity.ShareActivity;

import h.c.b.b.s0.g_2;
import h.c.b.b.s0.p_2;

public final class ShareExoPlayerFactory implements g_2.a {
    public final p_2 player;

    public ShareExoPlayerFactory(p_2 player) {
        this.player = player;
    }

    @Override
    public final g_2 a() {
        p_2 source = this.player;
        ShareActivity.wrapSource(source);
        return source;
    }
}
