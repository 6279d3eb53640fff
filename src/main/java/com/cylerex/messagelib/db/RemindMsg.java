/*
 * Holds only the REMIND_MSG key, which RemindMsgDao writes in through setId after an insert.
 */
package com.cylerex.messagelib.db;

/**
 * A row of REMIND_MSG. Only the key is stored; nothing reads the table.
 */
public class RemindMsg {

    private Long id;

    public RemindMsg(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
