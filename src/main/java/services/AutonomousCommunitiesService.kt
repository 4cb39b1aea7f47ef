package services

/** REST service of the autonomous communities (built on "autonomous_communities_retrofit"); nothing calls it yet. */
interface AutonomousCommunitiesService
