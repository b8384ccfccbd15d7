/*
 * Tells a RatingSender's owner whether the send succeeded and whether the local save succeeded,
 * with the save exception if any.
 */
package com.zalratix.asistenciauniseguros.ratings;

public interface RatingCallback {
    void onSend(boolean sent, RatingSender ratingSender);
    void onLocalSave(boolean saved, RatingSender ratingSender, Exception e);
}
