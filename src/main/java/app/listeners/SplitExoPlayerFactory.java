/*
 * Hands ExoPlayer the one FileDataSource given at construction, passing it to
 * SplitVideoActivity.asDataSource on every request. Each call returns that same instance rather
 * than a new one.
 */
package app.listeners;

import com.valrerex.love.photo.effect.animation.activity.SplitVideoActivity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

public final class SplitExoPlayerFactory implements DataSource.Factory {
    public final FileDataSource dataSource;

    public SplitExoPlayerFactory(FileDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final DataSource createDataSource() {
        SplitVideoActivity.asDataSource(dataSource);
        return dataSource;
    }
}
