/*
 * Converts media playback times between milliseconds, clock text and whole-number percentages for
 * a progress bar.
 */
package com.brivanex.drawpaint;

public class Utilities {
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";
        // For 3725000 ms: hours 1, minutes 125000 / 60000 = 2, seconds 5, giving "1:2:05"; minutes
        // are not zero-padded, and under an hour, 65000 ms gives "1:05".
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        // Both durations are cut to whole seconds first, e.g. 30500 of 120000 ms gives 30 / 120 =
        // 25. A total below 1000 ms makes totalSeconds 0, so the division yields NaN or Infinity,
        // which intValue turns into 0 or Integer.MAX_VALUE.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // Works in whole seconds: progress 50 of 125500 ms gives 0.5 * 125 = 62.5, truncated to 62
        // and returned as 62000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
