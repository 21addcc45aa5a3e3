package com.obrinex.bemetrics;

import com.obrinex.rxbase.Wrapper;

/**
 * Stand-in for the SDK's analytics integration; Framework.init creates it, and it has no service to talk to.
 */
public class BeMetrics extends Wrapper {
}
