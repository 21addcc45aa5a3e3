/*
 * String keys shared across the app: store product identifiers and the subscription type that
 * PurchaseHelper puts in its product requests, plus placement names for ads.
 */
package com.lanvetor.XDjing.Ecosystems

const val ONE_MONTHS_SUB = "1monthsub"
const val ONE_MONTHS_SUB_SO = "1monthsubso"
const val ONE_WEEK_SUB = "1weeksub"
const val INAPP_WEEK_SUB = "inapp3"
const val INAPP_MONTHS_SUB = "inapp1"
const val INAPP_MONTHS_SUB_SO = "inapp2"
const val PURCHASE_SUBS = "subs"
const val ADS_MY_MUSIC = "my.music"
const val ADS_EQ = "equalizer"
const val ADS_EQ_ICON = "equalizer.icon"
const val ADS_EFFECTS = "effects"
const val ADS_EFFECTS_ICON = "effects.icon"
const val ADS_RECORD = "recordings"
const val ADS_TRACK = "add.track"
const val ADS_PREMIUM = "premium.button"
const val ADS_HOT_CUE = "hot cue"
const val ADS_LOOP = "loop"
