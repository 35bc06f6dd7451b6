/*
 * Contract with one parameterless call, autoClearOutOfDataRecord, reached through
 * BusinessHub.getRecordManager.
 */
package business.interfaces;

/**
 * 播放记录
 */
public interface IRecordManager {

    void autoClearOutOfDataRecord();
}
