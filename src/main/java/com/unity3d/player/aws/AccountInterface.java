package com.unity3d.player.aws;

/**
 * The account service's Lambda functions; the app calls none of them yet.
 */
public interface AccountInterface {
}
