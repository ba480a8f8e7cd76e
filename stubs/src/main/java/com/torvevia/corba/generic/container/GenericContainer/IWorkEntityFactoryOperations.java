// Stand-in for the operations interface of the IWorkEntityFactory interface of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the operations interface of the IWorkEntityFactory IDL interface: the commands a
 * container offers per work entity type, at service level (empty entity id) or per session.
 */
public interface IWorkEntityFactoryOperations {

    CommandInfo[] getSupportedCommandList(WorkEntityType type, String entityId) throws GenericContainerException;

    void executeCommand(WorkEntityType type, String entityId, CommandInfo command, byte[] input,
            utf8stringHolder output) throws GenericContainerException;
}
