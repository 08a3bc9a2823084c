package com.belmenia.reuven.movies.Activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import omdb.OmdbStub;

/**
 * Starts the OMDb stand-in on the proxy port that surefire's argLine names, and pumps the main
 * looper while AsyncTask and Picasso answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static OmdbStub omdb;

    @BeforeClass
    public static void startOmdb() throws Exception {
        omdb = new OmdbStub(Integer.getInteger("http.proxyPort"));
    }

    @AfterClass
    public static void stopOmdb() {
        omdb.stop();
    }

    static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Picasso batches its answers 200 ms apart on Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
