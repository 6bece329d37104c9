/*
 * Builds a RuleProcessor for the slot in Rules over a fresh activity, with a Recorder as its
 * provider, and drives prepare and then getAdNetwork. Rules seeds the cache before each test, and
 * forgetTheRules resets it afterwards so one test's rules don't reach the next. Both tests pin
 * down that preparing twice reports to the provider only once.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;

import com.inmobi.mediation.Recorder;
import com.inmobi.mediation.Rules;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.internal.abstraction.IRuleProcessor;
import com.inmobi.mediation.internal.abstraction.IRuleProcessorProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A rule processor prepared from what the cache holds, as AdMediator prepares it.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleProcessorTest {

    private final Recorder provider = new Recorder();

    private RuleProcessor processor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The false flag and the two nulls are passed as the constructor takes them; the tests
        // depend only on the slot, the provider and the banner type.
        return new RuleProcessor(activity, Rules.SLOT, provider.as(IRuleProcessorProvider.class), false,
                IRuleProcessor.AdType.Banner, null, null);
    }

    @After
    public void forgetTheRules() throws Exception {
        Rules.reset();
    }

    @Test
    public void preparedAgainItDrawsFromTheFirstTierOnceMore() throws Exception {
        Rules.serve("320x50", "SILENT MUTE", "INMOBI");
        RuleProcessor processor = processor();
        processor.prepare();
        NetworkConfig first = processor.getAdNetwork();
        // Preparing again restarts the draw from the first tier but does not report success a
        // second time.
        processor.prepare();
        NetworkConfig second = processor.getAdNetwork();
        assertTrue(Arrays.asList("SILENT", "MUTE").contains(second.getUnderlyingSdk()));
        // With "SILENT MUTE" as the first tier, the draw after preparing again must be that tier's
        // other network, never the one drawn first.
        assertNotEquals(first.getUnderlyingSdk(), second.getUnderlyingSdk());
        assertEquals(Collections.singletonList("onStartRuleProcessingSucceeded"), provider.calls);
    }

    @Test
    public void withoutAdaptersItFailsOnceAndHasNoNetwork() throws Exception {
        // The config names only GONE, which the test expects to have no adapter, so preparation
        // must fail, and the second prepare must not report that failure again.
        Rules.androidConfig("GONE");
        RuleProcessor processor = processor();
        processor.prepare();
        processor.prepare();
        assertEquals(Collections.singletonList("onStartRuleProcessingFailure"), provider.calls);
        assertNull(processor.getAdNetwork());
    }
}
