import com.hp.uca.expert.scenario.Scenario;
import com.hp.uca.expert.vp.pd.kpi.KPIManager;
import com.hp.uca.expert.vp.pd.kpi.StatisticsContext;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Example start of the KPI module, playing the UCA Expert host's part: loads the value pack's Spring file
 * named by args[0], hands the statisticsContext settings to {@link KPIManager} for the file's scenario,
 * and waits while the PA summary is logged twice.
 */
public final class KPIExample {

  private KPIExample() {
  }

  public static void main(final String[] args) throws InterruptedException {
    // An empty args array throws ArrayIndexOutOfBoundsException here, before any context is
    // loaded.
    try (FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(args[0])) {
      final StatisticsContext statisticsContext = context.getBean(StatisticsContext.class);
      final Scenario scenario = context.getBean(Scenario.class);
      KPIManager.addCallbackForKPI(scenario, statisticsContext.getLoggingInterval(), statisticsContext.getPaSummary(),
          statisticsContext.getLoggingThreshold());
      // Waits two logging intervals plus a 500 ms margin before the context closes; an interval of
      // 1000 waits 2500 ms.
      Thread.sleep(2L * statisticsContext.getLoggingInterval() + 500);
    }
  }
}
