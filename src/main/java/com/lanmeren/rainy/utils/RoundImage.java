package com.lanmeren.rainy.utils;

/**
 * The drawer's rounded user photo. NavDrawerFragment only declares a field of this type; the photo
 * itself is shown by ImageLoader.
 */
public class RoundImage {
}
