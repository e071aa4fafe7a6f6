<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,net.symevan.bpm.client.*,net.symevan.common.org.base.Person" %>
<%!
    // One box to tick per person of the list, which may be null.
    void boxes(JspWriter out, String name, List persons) throws java.io.IOException {
        for (int i = 0; persons != null && i < persons.size(); i++) {
            Person p = (Person) persons.get(i);
            out.print("<label><input type=\"checkbox\" name=\"" + name + "\" value=\"" + p.getID() + "\">" + p.getName() + "</label> ");
        }
    }
%>
<%
List routeDefs = (List) request.getAttribute("routeDefs");
Map allPerformers = (Map) request.getAttribute("allPerformers");
Map allReaders = (Map) request.getAttribute("allReaders");
%>
<html><head><title>选择执行人</title>
<script>
// The ticked persons of one route block, each as an object with its id.
function ticked(block, name) {
    var persons = new Array();
    var boxes = block.getElementsByTagName("input");
    for (var j = 0; j < boxes.length; j++) {
        if (boxes[j].name == name && boxes[j].checked) {
            persons[persons.length] = new Object;
            persons[persons.length - 1].id = boxes[j].value;
        }
    }
    return persons;
}
function ok() {
    var ret = new Array();
    var blocks = document.getElementsByTagName("fieldset");
    for (var i = 0; i < blocks.length; i++) {
        ret[i] = new Object;
        ret[i].performers = ticked(blocks[i], "performer");
        ret[i].readers = ticked(blocks[i], "reader");
        ret[i].activityDefId = blocks[i].getAttribute("activityDefId");
    }
    window.returnValue = ret;
    window.close();
}
</script></head>
<body><h3>选择执行人</h3>
<%
for (int i = 0; routeDefs != null && i < routeDefs.size(); i++) {
    RouteDef routeDef = (RouteDef) routeDefs.get(i);
    // a route that failed in the servlet has no candidates and is left out
    if (routeDef == null || !allPerformers.containsKey(routeDef.getRouteDefId())) {
        continue;
    }
    ActivityDef activityDef = routeDef.getToActivityDef();
%>
<fieldset activityDefId="<%= activityDef.getActivityDefId() %>">
<legend><%= routeDef.getRouteDefId() %>: <%= activityDef.getName() %></legend>
执行人: <% boxes(out, "performer", (List) allPerformers.get(routeDef.getRouteDefId())); %><br>
阅办人: <% boxes(out, "reader", (List) allReaders.get(routeDef.getRouteDefId())); %>
</fieldset>
<% } %>
<button onclick="ok()">确定</button></body></html>
