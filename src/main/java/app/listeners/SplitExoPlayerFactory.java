package app.listeners;

import com.valrerex.love.photo.effect.animation.activity.SplitVideoActivity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

public final class SplitExoPlayerFactory implements DataSource.Factory {
    public final FileDataSource player;

    public SplitExoPlayerFactory(FileDataSource player) {
        this.player = player;
    }

    @Override
    public final DataSource createDataSource() {
        FileDataSource source = this.player;
        SplitVideoActivity.asDataSource(source);
        return source;
    }
}
