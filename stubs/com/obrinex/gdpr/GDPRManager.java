package com.obrinex.gdpr;

import com.obrinex.rxbase.Wrapper;

/**
 * Stand-in for the SDK's privacy (GDPR) integration; Framework.init creates it, and it has no service to talk to.
 */
public class GDPRManager extends Wrapper {
}
