package com.soltator.jsonModels;

public enum SocialNetwork {
    facebook, twitter, google;
}
