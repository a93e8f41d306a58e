/*
 * Holds the outcome of one command: its type, transition and command ids, result text and a list
 * of parameters, and renders all of them in toString. type and result start as empty strings, and
 * both ids start as null.
 */
package app.command;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CommandResult {
    private String type = "";
    private String transitionId;
    private String commandId;
    private String result = "";
    private ArrayList<CommandParameter> parameters = new ArrayList<CommandParameter>();
    
    public String getCommandId(){
        return commandId;
    }

    public String getResult(){
        return result;
    }

    public String getTransitionId(){
        return transitionId;
    }

    public String getType(){
        return type;
    }
    
    public void setCommandId(String commandId){
        this.commandId = commandId;
    }
    
    /**
     * Copies the given elements into the internal list and replaces any earlier ones, so later
     * changes to the passed collection do not affect this object; a null argument throws from
     * addAll.
     */
    public void setParameters(Collection<CommandParameter> parameters){
        this.parameters.clear();
        this.parameters.addAll(parameters);
    }
    
    public void setResult(String result){
        this.result = result;
    }
    
    public void setTransitionId(String transitionId){
        this.transitionId = transitionId;
    }
    
    public void setType(String type){
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Result [");
        sb.append("type='").append(type).append('\'');
        sb.append(", transitionId='").append(transitionId).append('\'');
        sb.append(", commandId='").append(commandId).append('\'');
        sb.append(", result='").append(result).append('\'');
        sb.append(", parameter=[");
        // The first parameter is printed without a leading comma and each later one with ", ", for
        // example Result [type='t', transitionId='null', commandId='7', result='',
        // parameter=[a='1', b='2']].
        final Iterator<CommandParameter> iter = parameters.iterator();
        if(iter.hasNext()) {
            final CommandParameter commandParameter = iter.next();
            sb.append(commandParameter.getName()).append("='").append(commandParameter.getValue()).append("'");

            while (iter.hasNext()) {
                final CommandParameter parameter = iter.next();
                sb.append(", ").append(parameter.getName()).append("='").append(parameter.getValue()).append("'");
            }
        }
        sb.append("]]");
        return sb.toString();
    }
}
