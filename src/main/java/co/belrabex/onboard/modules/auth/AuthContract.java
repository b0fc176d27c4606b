package co.belrabex.onboard.modules.auth;

import co.belrabex.onboard.util.Startable;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface AuthContract extends Startable {

}
