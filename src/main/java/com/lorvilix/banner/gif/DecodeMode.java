/*
 * Names three decode modes, WAIT_FINISH, COVER and SYNC_DECODER, as enum constants.
 */
package com.lorvilix.banner.gif;

enum DecodeMode {
    WAIT_FINISH, COVER, SYNC_DECODER
}
