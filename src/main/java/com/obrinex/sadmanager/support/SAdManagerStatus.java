package com.obrinex.sadmanager.support;

/**
 * Which ad kinds may show; Nothing is the paid state.
 */
public enum SAdManagerStatus {
    AllElemets, RewardsAndOffers, RewardsOnly, OffersOnly, Nothing
}
