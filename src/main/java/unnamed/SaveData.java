/*
 * Keeps one saved game in a record store named "save". save writes the player's cell and the
 * points as two ints into the first record and creates the store if needed. load reads them back
 * into Assets.respawnLocation and Assets.points. exists reports whether a record is there.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * The saved game in the phone's record store: the player's cell and the points.
 */
public class SaveData
{
  public static final String STORE = "save";

  public boolean exists()
  {
    try
    {
      // false means a missing store is not created: openRecordStore throws, and exists returns
      // false.
      RecordStore store = RecordStore.openRecordStore(STORE, false);
      boolean found = store.getNumRecords() > 0;
      store.closeRecordStore();
      return found;
    }
    catch (Exception exception)
    {
      return false;
    }
  }

  public void save()
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // The record is 8 bytes: two big-endian ints, the cell and then the points.
      out.writeInt(GameCore.player.location);
      out.writeInt(Assets.points);
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(STORE, true);
      // The first save adds the record, which gets id 1 in a new store; later saves overwrite
      // record 1.
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
      store.closeRecordStore();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public void load()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(STORE, false);
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
      // The cell goes to respawnLocation, not to the player; the player moves there only when
      // something such as Player.restoreState or revive reads it.
      Assets.respawnLocation = in.readInt();
      Assets.points = in.readInt();
      store.closeRecordStore();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
