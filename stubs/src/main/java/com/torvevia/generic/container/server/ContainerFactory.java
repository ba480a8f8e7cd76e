// Part of the in-memory stand-in for the webi and pjs generic container servers: the work entity factory.
package com.torvevia.generic.container.server;

import com.torvevia.corba.generic.container.GenericContainer.CommandInfo;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryLevel;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryScopeState;
import com.torvevia.corba.generic.container.GenericContainer.LogEntryType;
import com.torvevia.corba.generic.container.GenericContainer.WorkEntityType;
import com.torvevia.corba.generic.container.GenericContainer.utf8stringHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the in-memory generic container server stand-in: its work entity factory, which runs the
 * commands of services (empty entity id) and sessions. Input and output are UTF-8 text.
 */
final class ContainerFactory implements IWorkEntityFactoryOperations {

    // service commands
    static final String LIST_SESSIONS = "listSessions";
    static final String CREATE_SESSION = "createSession";
    static final String REMOVE_ALL_SESSIONS = "removeAllSessions";
    // session commands
    static final String GET_PROPERTIES = "getProperties";
    static final String SET_PROPERTY = "setProperty";
    static final String STORE_DATA = "storeData";
    static final String WAIT = "wait";
    static final String SCHEDULE_REFRESH = "scheduleRefresh";
    static final String OPEN_DOCUMENT = "openDocument";
    static final String CREATE_EXTENSION = "createExtension";

    private static final String USER_SESSION = "WebiPlugin.WebiSession";
    private static final String DOCUMENT_SESSION = "WebiPlugin.WebiDocument";

    private final ContainerServer _server;

    ContainerFactory(ContainerServer server) {
        _server = server;
    }

    private List<String> commands(WorkEntityType type, String entityId) throws GenericContainerException {
        ContainerServer.Plugin plugin = _server.getPlugin(type.pluginType);
        List<String> names = new ArrayList<String>();
        if (entityId.length() == 0) {
            if (!plugin.serviceTypes.contains(type.entityType)) {
                throw new GenericContainerException("unknown service type " + type.entityType);
            }
            names.add(LIST_SESSIONS);
            names.add(CREATE_SESSION);
            names.add(REMOVE_ALL_SESSIONS);
            return names;
        }
        ContainerServer.Session session = _server.getSession(entityId);
        if (!session.entityType.equals(type.entityType)) {
            throw new GenericContainerException("session " + entityId + " is not of type " + type.entityType);
        }
        names.add(GET_PROPERTIES);
        names.add(SET_PROPERTY);
        names.add(STORE_DATA);
        names.add(WAIT);
        names.add(SCHEDULE_REFRESH);
        if (USER_SESSION.equals(type.entityType)) {
            names.add(OPEN_DOCUMENT);
            names.add(CREATE_EXTENSION);
        }
        return names;
    }

    public CommandInfo[] getSupportedCommandList(WorkEntityType type, String entityId) throws GenericContainerException {
        List<String> names = commands(type, entityId);
        CommandInfo[] result = new CommandInfo[names.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new CommandInfo();
            result[i].commandName = names.get(i);
            result[i].commandId = i + 1;
        }
        return result;
    }

    public void executeCommand(WorkEntityType type, String entityId, CommandInfo command, byte[] input,
            utf8stringHolder output) throws GenericContainerException {
        List<String> names = commands(type, entityId);
        if (command.commandId < 1 || command.commandId > names.size()
                || !names.get(command.commandId - 1).equals(command.commandName)) {
            throw new GenericContainerException("unknown command " + command.commandName + " (" + command.commandId
                    + ") for " + type.entityType);
        }
        String text = (input == null) ? "" : new String(input, StandardCharsets.UTF_8).trim();
        ContainerServer.Activity activity = _server.beginActivity(type.pluginType, type.entityType, entityId,
                type.entityType, command.commandName);
        activity.properties.put("input", text);
        _server.log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_SMALL, LogEntryScopeState.SS_ENTERING, command.commandName
                + " on " + type.entityType + " " + entityId);
        String result;
        try {
            result = run(type, entityId, command.commandName, text);
            synchronized (_server) {
                _server.getPlugin(type.pluginType).commandCount++;
            }
        } catch (GenericContainerException e) {
            _server.log(LogEntryType.LT_ERROR, LogEntryLevel.LL_MEDIUM, LogEntryScopeState.SS_NONE, command.commandName
                    + " failed: " + e.getMessage());
            throw e;
        } finally {
            _server.log(LogEntryType.LT_MESSAGE, LogEntryLevel.LL_SMALL, LogEntryScopeState.SS_EXITING,
                    command.commandName);
            _server.endActivity(activity, entityId);
        }
        output.value = result.getBytes(StandardCharsets.UTF_8);
    }

    private String run(WorkEntityType type, String entityId, String command, String input)
            throws GenericContainerException {
        if (LIST_SESSIONS.equals(command)) {
            StringBuilder ids = new StringBuilder();
            for (ContainerServer.Session session : sessionsOf(type.pluginType)) {
                ids.append(session.id).append(' ').append(session.entityType).append('\n');
            }
            return ids.toString();
        }
        if (CREATE_SESSION.equals(command)) {
            return _server.createSession(type.pluginType, input.length() == 0 ? USER_SESSION : input, "", null);
        }
        if (REMOVE_ALL_SESSIONS.equals(command)) {
            int count = 0;
            for (ContainerServer.Session session : sessionsOf(type.pluginType)) {
                if (session.parentId.length() == 0 && _server.hasSession(session.id)) {
                    _server.removeSession(session.id);
                    count++;
                }
            }
            return Integer.toString(count);
        }
        if (WAIT.equals(command)) {
            try {
                Thread.sleep(input.length() == 0 ? 0 : Long.parseLong(input));
            } catch (NumberFormatException e) {
                throw new GenericContainerException("not a duration in milliseconds: " + input);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return input;
        }
        if (CREATE_EXTENSION.equals(command)) {
            return createExtension(type, entityId, input);
        }
        synchronized (_server) {
            ContainerServer.Session session = _server.getSession(entityId);
            if (GET_PROPERTIES.equals(command)) {
                StringBuilder properties = new StringBuilder();
                for (Map.Entry<String, String> entry : session.properties.entrySet()) {
                    properties.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
                }
                return properties.toString();
            }
            int separator = input.indexOf('=');
            if (SET_PROPERTY.equals(command) || STORE_DATA.equals(command)) {
                if (separator <= 0) {
                    throw new GenericContainerException("expected name=value, got: " + input);
                }
                String name = input.substring(0, separator);
                String value = input.substring(separator + 1);
                if (SET_PROPERTY.equals(command)) {
                    String previous = session.properties.put(name, value);
                    return previous == null ? "" : previous;
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                session.data.put(name, bytes);
                session.memoryCumul += bytes.length;
                session.allocCumul++;
                session.memoryPeak = Math.max(session.memoryPeak, session.memoryUsed());
                return Long.toString(session.memoryUsed());
            }
            if (SCHEDULE_REFRESH.equals(command)) {
                try {
                    return Integer.toString(_server.schedule(entityId, input.length() == 0 ? 0 : Long.parseLong(input)).id);
                } catch (NumberFormatException e) {
                    throw new GenericContainerException("not a delay in milliseconds: " + input);
                }
            }
            // OPEN_DOCUMENT
            int documents = 0;
            for (String name : session.dependencies.values()) {
                if (name.startsWith("document")) {
                    documents++;
                }
            }
            int max = _server.intParam(_server.getPlugin(type.pluginType).params, ContainerServer.PARAM_MAX_DOCUMENTS);
            if (documents >= max) {
                throw new GenericContainerException("session " + entityId + " already has " + documents
                        + " open documents");
            }
            String documentId = _server.createSession(type.pluginType, DOCUMENT_SESSION, entityId, "document "
                    + input);
            _server.getSession(documentId).properties.put("name", input);
            return documentId;
        }
    }

    private List<ContainerServer.Session> sessionsOf(String pluginType) {
        synchronized (_server) {
            List<ContainerServer.Session> sessions = new ArrayList<ContainerServer.Session>();
            for (ContainerServer.Session session : _server._sessions.values()) {
                if (session.pluginType.equals(pluginType)) {
                    sessions.add(session);
                }
            }
            return sessions;
        }
    }

    /**
     * Opens a monitored extension for the session on a pjs server ("server" or "server/service";
     * the first hosted service by default).
     */
    private String createExtension(WorkEntityType type, String entityId, String input) throws GenericContainerException {
        _server.getSession(entityId);
        int slash = input.indexOf('/');
        String serverName = (slash < 0) ? input : input.substring(0, slash);
        ContainerServer pjs = ContainerServer.lookup(serverName);
        if (pjs == null || !ContainerServer.KIND_PJS.equals(pjs.getKind())) {
            throw new GenericContainerException("no pjs server named " + serverName);
        }
        List<String> services = pjs.getHostedServices();
        String service = (slash < 0) ? (services.isEmpty() ? "" : services.get(0)) : input.substring(slash + 1);
        String extensionId = pjs.openResource(service, _server.getName(), entityId, type.entityType);
        synchronized (_server) {
            if (!_server.hasSession(entityId)) {
                pjs.closeResource(extensionId, _server.getName(), entityId);
                throw new GenericContainerException("unknown session " + entityId);
            }
            _server._extensions.add(new ContainerServer.Extension(serverName, entityId, type.entityType, extensionId,
                    service));
        }
        return extensionId;
    }
}
