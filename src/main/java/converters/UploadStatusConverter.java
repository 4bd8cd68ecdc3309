/*
 * Maps a name to UploadStatus via valueOf; null gives null, and unknown names throw.
 */
package converters;

import com.soltator.databasemanager.othermodels.UploadStatus;

public class UploadStatusConverter {

  public UploadStatus fromName(String value) {
    if (value != null) {
      return UploadStatus.valueOf(value);
    }
    return null;
  }
}
