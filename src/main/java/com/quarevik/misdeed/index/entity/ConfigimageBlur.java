package com.quarevik.misdeed.index.entity;

/**
 * The type of default_image_config. Nothing reads its content.
 */
public class ConfigimageBlur {
}
