/*
 * Launches the launcher activity and checks that app start left everything wired. Login is shown,
 * the request queue exists, and the loader was configured with caches, decoder, default options
 * and a 3-thread pool whose threads run at priority 3.
 */
package com.image.loader.core;

import android.content.Intent;
import android.view.View;

import com.image.loader.cache.disk.DiskCache;
import com.image.loader.cache.memory.MemoryCache;
import com.solratro.Activities.LoginActivity;
import com.solratro.BSPDApp;
import com.solratro.Harness;
import com.solratro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends Harness {

    @Test
    public void appStartsWithImageLoaderAndQueueAndShowsLogin() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume, so the application's startup
        // work has already run.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_next).getVisibility());
        assertNotNull(BSPDApp.getInstance().getRequestQueue());

        ImageLoaderConfig config = ImageLoader.getInstance().configuration;
        // instanceof is false for null, so these checks also prove the caches were set.
        assertTrue(config.memoryCache instanceof MemoryCache);
        assertTrue(config.diskCache instanceof DiskCache);
        assertNotNull(config.imageDecoder);
        assertNotNull(config.defaultDisplayImageOptions);

        // The cast depends on the executor being a ThreadPoolExecutor, as createExecutor builds
        // it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) config.taskExecutor;
        assertEquals(3, pool.getCorePoolSize());
        AtomicInteger priority = new AtomicInteger();
        // get blocks until the task has run on a pool thread, so the priority read is the one the
        // pool's thread factory set.
        pool.submit(() -> priority.set(Thread.currentThread().getPriority())).get();
        assertEquals(3, priority.get());
    }
}
