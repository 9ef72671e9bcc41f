/*
 * What the scheduler knows about the ad, from not yet known to dismissed.
 */
package com.daldavel.scheduler;

enum AdStatus {
    Unknown,
    Absent,
    Requested,
    ProbablyPrepared,
    Presented,
    Dismissed
}
