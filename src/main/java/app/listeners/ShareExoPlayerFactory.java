/*
 * Hands ExoPlayer the one FileDataSource given at construction, passing it through
 * ShareActivity.wrapSource on every request. Each call returns that same instance rather than a
 * new source.
 */
package app.listeners;

import com.valrerex.love.photo.effect.animation.activity.ShareActivity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

public final class ShareExoPlayerFactory implements DataSource.Factory {
    public final FileDataSource dataSource;

    public ShareExoPlayerFactory(FileDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final DataSource createDataSource() {
        ShareActivity.wrapSource(dataSource);
        return dataSource;
    }
}
