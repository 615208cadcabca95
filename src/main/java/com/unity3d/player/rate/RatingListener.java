package com.unity3d.player.rate;

/**
 * Told when the user picks a rating on a ProperRatingBar.
 */
public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
