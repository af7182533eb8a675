/*
 * Wraps the factory of each named component so that creating it runs inside a trace named after
 * the component, and returns the components in their original order. Components whose name is null
 * pass through unchanged.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    List<Component<?>> components = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      String event = component.getName();
      if (event != null) {
        ComponentFactory<?> componentFactory = component.getFactory();
        // Named components are created inside a trace carrying their name.
        ComponentFactory newComponentFactory = component1 -> {
          try {
            ComponentTrace.pushTrace(event);
            return componentFactory.create(component1);
          } finally {
            ComponentTrace.popTrace();
          }
        };
        // withFactory returns a component carrying the new factory, and that component replaces
        // the loop variable before it is added.
        component = component.withFactory(newComponentFactory);
      }
      components.add(component);
    }
    return components;
  }
}
