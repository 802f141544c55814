-- Harness and stand-in backend (stub/backend/XmppPush): stands for the platform's system-message push. An admin's
-- message to <host>/push/<user> goes on to <user>@<host> from the bare host (no "@"), as the platform sends.
local jid = require "util.jid";
local st = require "util.stanza";
local is_admin = require "core.usermanager".is_admin;

module:hook("message/host", function(event)
	local stanza = event.stanza;
	local _, host, resource = jid.split(stanza.attr.to);
	local user = resource and resource:match("^push/(.+)$");
	if not user or not is_admin(stanza.attr.from, host) then
		return;
	end
	local message = st.clone(stanza);
	message.attr.from = host;
	message.attr.to = user .. "@" .. host;
	module:send(message);
	return true;
end);
