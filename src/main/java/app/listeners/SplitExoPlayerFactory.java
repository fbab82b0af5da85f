package app.listeners;

import com.valrerex.love.photo.effect.animation.activity.SplitVideoActivity;

import h.c.b.b.s0.g_2;
import h.c.b.b.s0.p_2;

public final class SplitExoPlayerFactory implements g_2.a {
    public final p_2 player;

    public SplitExoPlayerFactory(p_2 player) {
        this.player = player;
    }

    @Override
    public final g_2 a() {
        p_2 source = this.player;
        SplitVideoActivity.asDataSource(source);
        return source;
    }
}
