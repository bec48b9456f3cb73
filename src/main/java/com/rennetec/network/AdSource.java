package com.rennetec.network;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

/**
 * A single network ad source: load gives the outcome as an AdRequest stream, and show acts on a
 * loaded ad.
 */
interface AdSource {

    Observable<AdRequest> load(@NonNull Bundle extras);

    void show();
}
