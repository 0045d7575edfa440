/*
 * Stand-in for SimpleFacebook's permission names (com.sromku.simple.fb.Permission): the ones the app
 * asks for.
 */
package com.sromku.simple.fb;

public enum Permission {
    USER_PHOTOS,
    EMAIL,
    PUBLISH_ACTION
}
