package com.cyteto.main.model.microactivity;

/**
 * How an activity is done; ChallengeFragmentFactory picks the control screen from it. The JSON value
 * is the constant's name. Unknown stands for a type this app does not know (MicroActivityModel
 * returns it when the type is missing).
 */
public enum ChallengeType {
    Unknown,
    Pedometer,
    Drink,
    SingleClick,
    TimerCountDown,
    TimerCountDownAndInput,
    TimerCountUp,
    Log,
    LogAndLog,
    LogTimerAndLog,
    LogActivity,
    LogActivityPhotoBefore,
    LogActivityPhotoAfter,
    Camera,
    CameraAndLog,
    CameraWithMCQ,
    Photo,
    PhotoWithLog,
    PhotoWithMCQ,
    AllDayLogWithLimit,
    AllDayLogWithoutLimit,
    Survey,
    Video
}
