/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding):
 * names the presenter class that BeamBaseActivity / BeamFragment create for the annotated view. The app
 * writes it as @PresenterBinding(X.class), (value = X.class) or (presenter = X.class); one of them is set.
 * (The app's @RequiresPresenter is the same annotation.)
 */
package net.gaoxin.easttv.framework.infrastructure.bijection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresenterBinding {

    Class<? extends Presenter> value() default Presenter.class;

    Class<? extends Presenter> presenter() default Presenter.class;
}
