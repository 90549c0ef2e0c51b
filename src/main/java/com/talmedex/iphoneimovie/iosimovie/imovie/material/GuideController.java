package com.talmedex.iphoneimovie.iosimovie.imovie.material;

/**
 * The guide screens' controller, handed to their page listener.
 */
public class GuideController {
}
