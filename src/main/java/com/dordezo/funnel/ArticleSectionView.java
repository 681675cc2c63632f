/*
 * Builds one article section from plain strings, hides the heading, action and player when their
 * strings are empty, and streams an optional video in ExoPlayer. LowCostVideo resolves the video
 * string asynchronously into videoUrl. Once videoUrl is set, the player is created when resolution
 * finishes and again each time the window becomes visible, and it is released whenever the window
 * is hidden. Position, window and play state are carried in fields from one player to the next. A
 * control dispatcher counts the user's playback actions and calls AdManager.displayLargeAd after
 * every frequency+1 of them.
 */
package com.dordezo.funnel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.ads.WebViewActivity;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.htetznaing.lowcostvideo.LowCostVideo;
import com.htetznaing.lowcostvideo.Model.XModel;

import java.util.ArrayList;
import java.util.Objects;

public class ArticleSectionView extends LinearLayout {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Saved play state that initializePlayer restores; because it starts false, the first player
     * does not begin playback by itself.
     */
    private boolean playWhenReady = false;
    private int currentWindow = 0;
    private long playbackPosition = 0L;
    private PlaybackStateListener playbackStateListener;
    /**
     * fullDelayCount counts dispatched control actions since the last large ad; frequency is the
     * count at which the next action triggers one.
     */
    private int fullDelayCount = 0, frequency = 2;
    private String videoUrl;

    public ArticleSectionView(Context context) {
        super(context);
        // An empty videoUrl means no video has been resolved yet, so visibility changes do not
        // start a player.
        videoUrl = "";
    }

    public ArticleSectionView(Context context, String heading, String figure, String paragraph, String video, String action, String url) {

        super(context);
        videoUrl = "";
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.article_section, this, true);

        TextView headingLabel = findViewById(R.id.article_section_heading);
        ImageView figureImage = findViewById(R.id.article_section_figure);
        TextView paragraphLabel = findViewById(R.id.article_section_paragraph);
        TextView actionTrigger = findViewById(R.id.article_section_action);

        playerView = findViewById(R.id.video_player);
        playbackStateListener = new PlaybackStateListener();


        if (!AdManager.config.isNull("frequency")) {
            // Reads frequency.exoplayer from the shared config and falls back to 2 when that key
            // is missing; a non-null "frequency" value that is not an object makes requireNonNull
            // throw.
            frequency = Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("exoplayer", 2);
        }

        // Every player control action counts towards showing a full-screen ad
        playerView.setControlDispatcher(new DefaultControlDispatcher() {

            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                // The comparison uses the value before the increment, so with frequency 2 the
                // counts 0, 1 and 2 pass through, and the third action shows the ad and resets the
                // count to 0. The action itself is still dispatched afterwards. Every override
                // repeats this check, so all five action kinds share one counter.
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchSetPlayWhenReady(player, playWhenReady);
            }

            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchSeekTo(player, windowIndex, positionMs);
            }

            @Override
            public boolean dispatchFastForward(Player player) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchFastForward(player);
            }

            @Override
            public boolean dispatchRewind(Player player) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchRewind(player);
            }

            @Override
            public boolean dispatchPrevious(Player player) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchPrevious(player);
            }
        });

        if (!heading.isEmpty()) {
            headingLabel.setText(heading);
        } else {
            headingLabel.setVisibility(GONE);
        }

        if (!figure.isEmpty()) {
            // Glide loads the figure asynchronously and shows the launcher icon if loading fails;
            // with an empty figure the image view keeps its layout default.
            Glide.with(this).load(figure).error(R.mipmap.ic_launcher).into(figureImage);
        }

        paragraphLabel.setText(paragraph);

        if (!action.isEmpty()) {
            actionTrigger.setText(action);
            // The url string is passed unchanged to WebViewActivity under the "url" extra, and it
            // can only be reached when an action label is present.
            actionTrigger.setOnClickListener(v -> context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url)));
        } else {
            actionTrigger.setVisibility(GONE);
        }

        AdManager.displayMediumAd(findViewById(R.id.medium_space));

        if (!video.isEmpty()) {
            LowCostVideo lowCostVideo = new LowCostVideo(context);
            lowCostVideo.onFinish(new LowCostVideo.OnTaskCompleted() {
                @Override
                public void onTaskCompleted(ArrayList<XModel> videoUrls, boolean multipleQuality) {
                    // With several qualities, the last entry whose quality text contains "720" is
                    // used. With no such entry, or with a single quality, the first entry is used
                    // instead, so the list must not be empty here.
                    if (multipleQuality) {
                        for (XModel model : videoUrls) {
                            if (model.getQuality().contains("720")) {
                                videoUrl = model.getUrl();
                            }
                        }
                    }
                    if (videoUrl.isEmpty()) {
                        videoUrl = videoUrls.get(0).getUrl();
                    }
                    initializePlayer();
                }

                @Override
                public void onError() {
                    // When resolution fails, the raw video string is handed to the player as its
                    // URI.
                    videoUrl = video;
                    initializePlayer();
                }
            });
            lowCostVideo.find(video);
        } else {
            playerView.setVisibility(GONE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Becoming visible rebuilds the player from the saved state, and becoming hidden saves
        // that state and releases the player. Until resolution finishes, videoUrl is empty, so
        // becoming visible does nothing.
        switch (visibility) {
            case VISIBLE:
                if (!videoUrl.isEmpty()) {
                    initializePlayer();
                }
                break;
            case INVISIBLE:
            case GONE:
                releasePlayer();
            default:
                break;
        }
    }

    private void initializePlayer() {
        // An existing player is reused. Only a null player, as releasePlayer leaves it, leads to a
        // new one, whose track selector is limited to standard-definition video sizes.
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());
            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
        }

        playerView.setPlayer(player);
        MediaItem mediaItem = new MediaItem.Builder().setUri(videoUrl).build();
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);
        // Seeking before prepare restores the position saved by releasePlayer; on the first call
        // it starts at window 0, position 0.
        player.seekTo(currentWindow, playbackPosition);
        player.addListener(playbackStateListener);
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            // State is captured before release() so the next initializePlayer can resume from it;
            // nulling the field makes that call build a new player.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(playbackStateListener);
            player.release();
            player = null;
        }
    }

    private class PlaybackStateListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int state) {
            // The player view is shown once buffering begins and hidden on any playback error, so
            // a video that cannot play takes no space.
            if (state == Player.STATE_BUFFERING) {
                playerView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            playerView.setVisibility(GONE);
        }
    }
}
