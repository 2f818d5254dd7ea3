package eu.jaltano.component.scheduledactions.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the scheduled_action table: an action a component runs after a delay.
 */
@Getter
@Setter
public class ScheduledActionEntity {

    private int id;
    private int componentId;
    /**
     * The action type, as the text kept in the type column.
     */
    private String type;
    private int delay;
}
