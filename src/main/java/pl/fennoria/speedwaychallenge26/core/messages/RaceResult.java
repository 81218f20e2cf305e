/*
 * One rider's row in a results table: id, position, team, name, start count, total, score, count
 * and rank, plus a derived ratio. The reading constructor and writeObject share one field order.
 * The ratio is never sent; update recomputes it from score and count on each side.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RaceResult implements Writable {
    private int id;
    private int position;
    private String name;
    private String team;
    private int started;
    private int total;
    private int score;
    private int count;
    private float ratio;
    private int rank;

    public RaceResult() {
    }
    /**
     * Arguments are evaluated left to right, so the stream order id, position, team, name,
     * started, total, score, count, rank matches writeObject.
     */
    public RaceResult(ReadableMessageData is) throws IOException {
        update(is.readInt(),
               is.readInt(),
               is.readUTF(),
               is.readUTF(),
               is.readInt(),
               is.readInt(),
               is.readInt(),
               is.readInt(),
               is.readInt());
    }

    public void update(int id, int position, String team, String name, int started, int total, int score, int count, int rank)
    {
        this.id = id;
        this.position = position;
        this.team = team;
        this.name = name;
        this.started = started;
        this.total = total;
        this.score = score;
        this.count = count;

        // With count 0 the ratio keeps its previous value, which is 0 for a new object; score 30
        // and count 5 give 30 / 5 / 4 = 1.5.
        if(this.count > 0) {
            this.ratio = (float)this.score / this.count / 4.0F;
        }

        this.rank = rank;
    }

    public int getId()
    {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeam() {
        return team;
    }

    public int getStarted() {
        return started;
    }

    public int getCount() {
        return count;
    }

    /**
     * Total minus count: total 10 and count 7 give 3.
     */
    public int getRemaining() { return total - count; }

    public float getRatio() {
        return ratio;
    }

    public int getRank() {
        return rank;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        position = value;
    }

    public void setRank(int value) {
        rank = value;
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(id);
        os.writeInt(position);
        os.writeUTF(team);
        os.writeUTF(name);
        os.writeInt(started);
        os.writeInt(total);
        os.writeInt(score);
        os.writeInt(count);
        os.writeInt(rank);
    }
}
