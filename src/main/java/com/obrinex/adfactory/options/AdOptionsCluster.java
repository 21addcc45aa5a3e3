package com.obrinex.adfactory.options;

/**
 * The parsed options of one ad show; each ad module extends it with its own options.
 */
public class AdOptionsCluster {
}
