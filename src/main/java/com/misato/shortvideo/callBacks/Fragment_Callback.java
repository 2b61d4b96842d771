/*
 * Hands a Bundle of results from one part of a screen back to whoever registered it.
 */
package com.misato.shortvideo.callBacks;

import android.os.Bundle;

public interface Fragment_Callback {
    void Responce(Bundle bundle);
}
