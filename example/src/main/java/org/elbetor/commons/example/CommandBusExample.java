/*
 * Loads a Spring XML context, takes the asynchronous command dispatcher, the work status service
 * and the listener factory from it, and dispatches one command that prints and one that throws.
 * Each dispatch carries a listener bound to the work status service and to that command's type.
 * The main thread polls the dispatcher until no command is running, then prints the recorded work
 * for each type and reads one failure event from the dead-letter store, so both reads come only
 * after the wait.
 */
package org.elbetor.commons.example;

import java.util.concurrent.TimeUnit;

import org.elbetor.commons.cqrs.bus.CommandDispatcher;
import org.elbetor.commons.cqrs.bus.CommandDispatcherMonitor;
import org.elbetor.commons.cqrs.bus.DeadLetterStore;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.cqrs.command.RunnableCommand;
import org.elbetor.commons.cqrs.command.event.CommandEvent;
import org.elbetor.commons.workstatus.listener.WorkListenerFactory;
import org.elbetor.commons.workstatus.service.WorkStatusService;
import org.elbetor.commons.workstatus.service.dto.CommandWorkInProgressListener;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Ejemplo del bus de comandos: despacha dos comandos en el WorkManager (uno falla), sigue su estado en la cache de
 * trabajos y muestra los estados y la carta muerta resultantes.
 */
public final class CommandBusExample {

    /**
     * Enum names double as the type keys later passed to findWorkByType.
     */
    enum ExampleCommand implements CommandType {
        IMPORT, EXPORT
    }

    public static void main(String[] args) throws InterruptedException {
        // Try-with-resources closes the context, and with it its beans, when main ends.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("org/elbetor/commons/example/example-context.xml")) {
            CommandDispatcher dispatcher = context.getBean("asyncCommandDispatcher", CommandDispatcher.class);
            WorkStatusService workStatusService = context.getBean(WorkStatusService.class);
            WorkListenerFactory workListenerFactory = context.getBean(WorkListenerFactory.class);

            dispatcher.dispatchCommand(RunnableCommand.of(() -> System.out.println("Importando..."), ExampleCommand.IMPORT),
                    new CommandWorkInProgressListener(workStatusService, workListenerFactory.newInstance(ExampleCommand.IMPORT)));
            // Throws on every run, giving the failure path that the dead-letter read below
            // reports.
            dispatcher.dispatchCommand(RunnableCommand.of(() -> {
                throw new IllegalStateException("disco lleno");
            }, ExampleCommand.EXPORT), new CommandWorkInProgressListener(workStatusService, workListenerFactory.newInstance(ExampleCommand.EXPORT)));

            // The cast needs the dispatcher bean to implement CommandDispatcherMonitor or it
            // throws ClassCastException; polling every 10 ms keeps the prints from running before
            // the async commands finish.
            while (((CommandDispatcherMonitor) dispatcher).runningCommands()) {
                TimeUnit.MILLISECONDS.sleep(10);
            }
            for (ExampleCommand type : ExampleCommand.values()) {
                System.out.println(type + ": " + workStatusService.findWorkByType(type.name()));
            }
            CommandEvent.Failed failed = context.getBean(DeadLetterStore.class).consumeFailed();
            System.out.println("Carta muerta: " + failed.getCommand() + " -> " + failed.getException());
        }
    }
}
