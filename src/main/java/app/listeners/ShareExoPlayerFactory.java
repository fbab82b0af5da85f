package app.listeners;

import com.valrerex.love.photo.effect.animation.activity.ShareActivity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

public final class ShareExoPlayerFactory implements DataSource.Factory {
    public final FileDataSource player;

    public ShareExoPlayerFactory(FileDataSource player) {
        this.player = player;
    }

    @Override
    public final DataSource createDataSource() {
        FileDataSource source = this.player;
        ShareActivity.wrapSource(source);
        return source;
    }
}
