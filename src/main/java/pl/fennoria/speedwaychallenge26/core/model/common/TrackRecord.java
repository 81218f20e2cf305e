/*
 * Stores one timed run on a track with the rider's name, the record tier and a date, and
 * serializes it field by field to a message stream. A record is built either from a rider and a
 * finish time or by reading back what writeObject wrote. Both paths set the same fields except the
 * rider reference, which is never written.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.messages.ReadableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.WritableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.Writable;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge26.core.others.CalendarDate;

public class TrackRecord implements Writable
{
    private TrackRecordType _trackRecordType;
    private int _trackId;
    private CalendarDate _recordDate;
    private String _riderFirstName;
    private String _riderLastName;
    private int _finishTimeInMS;
    private boolean _isOnlineSaved;
    /**
     * Only the rider constructor sets this, so a record read from a stream keeps null here and
     * callers of getPlayer must handle that.
     */
    private Rider _player;

    public TrackRecord(ReadableMessageData in) throws IOException
    {
        readObject(in);
    }

    public TrackRecord(TrackRecordType recordType, int trackId, Rider player, int time)
    {
        this._trackRecordType = recordType;
        this._trackId = trackId;
        this._recordDate = new CalendarDate();
        // The names are copied when the record is created, so if the rider's name fields change
        // later, the stored record still holds the old strings.
        this._riderFirstName = player.getFirstName();
        this._riderLastName = player.getLastName();
        this._finishTimeInMS = time;
        this._isOnlineSaved = false;
        this._player = player;
    }

    public int getTrackId()
    {
        return _trackId;
    }

    public int getFinishTimeInMS()
    {
        return _finishTimeInMS;
    }

    public Rider getPlayer()
    {
        return _player;
    }    

    public void readObject(ReadableMessageData in) throws IOException
    {
        // Reads in exactly the order writeObject writes: type ordinal, track id, date millis,
        // first name, last name, time, online flag.
        _trackRecordType = TrackRecordType.fromOrdinal(in.readInt());
        _trackId = in.readInt();
        _recordDate = new CalendarDate(in.readLong());
        _riderFirstName = in.readUTF();
        _riderLastName = in.readUTF();
        _finishTimeInMS = in.readInt();
        _isOnlineSaved = in.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException
    {
        out.writeInt(_trackRecordType.ordinal());
        out.writeInt(_trackId);
        out.writeLong(_recordDate.toMillis());
        out.writeUTF(_riderFirstName);
        out.writeUTF(_riderLastName);
        out.writeInt(_finishTimeInMS);
        out.writeBoolean(_isOnlineSaved);
    }
}
