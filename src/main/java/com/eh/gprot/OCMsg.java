package com.eh.gprot;

/**
 * An object change message: "OC <objectID> <x> <y> <dataType> <facing> <filename>". The file name
 * is the rest of the line, so it may hold spaces.
 */
public class OCMsg extends ehGprotMsg {
    /**
     * The dataType value for editing one facing of an object.
     */
    public static final int OCDT_EDIT_OBJECT_FACING = 1;

    /** One facing of an object: its slot and the name of its image file. */
    public static class ObjectFacing {
        protected int facing;
        protected String filename;

        public ObjectFacing(int facing, String filename) {
            this.facing = facing;
            this.filename = filename;
        }
    }

    protected int objectID;
    protected int x;
    protected int y;
    protected int dataType;
    protected ObjectFacing facing;

    @Override
    public String toString() {
        // The file name goes last, so its spaces survive parsing. For example, object 7 at (1, 2),
        // facing 4 gives "OC 7 1 2 1 4 my face.gif".
        return super.toString() + " " + objectID + " " + x + " " + y + " " + dataType + " "
            + facing.facing + " " + facing.filename;
    }

    /**
     * facing must not be null, because toString() reads its fields.
     */
    public OCMsg(int objectID, int x, int y, int dataType, ObjectFacing facing) {
        super(MsgID.OC_MSGID);
        this.objectID = objectID;
        this.x = x;
        this.y = y;
        this.dataType = dataType;
        this.facing = facing;
    }
}
